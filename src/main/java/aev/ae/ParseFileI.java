package aev.ae;

/*
 *  Parse file CONTENT and return a RULE_ID unique for this syntax or -1 if no rule is applied
 */
public interface ParseFileI {
  /**
   * A result of -1 means no rule matched; other failures are thrown.
   */
  public int parseFile(byte[] content)  throws Exception ;
}
