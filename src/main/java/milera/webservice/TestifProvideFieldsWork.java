/*
 * Checks what survives BeanUtil's save and load: a bean sets one transient field and one plain
 * field, is round-tripped, and both fields are printed from the copy.
 */
package milera.webservice;

public class TestifProvideFieldsWork {
    static class TestBean extends CommandBean {
		
		private transient String result1;
		private String result2; 
		
		public TestBean() {
		}
		
		
		public void runMe() throws Throwable {
			result1 ="OK";
			result2 = "OK";
		}
		
    }
    public static void main(String[] args) throws Throwable {
		TestBean tb1 = new TestBean();
		tb1.runMe();
		TestBean tb2 = (TestBean) BeanUtil.loadObject(BeanUtil.saveObject(tb1));
		System.out.println("result1 "+tb2.result1);
		System.out.println("result2 "+tb2.result2);
	}
}
