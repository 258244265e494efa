package milera.ui;

/**
 * A named action for a BasePanel tree; the node shows the name.
 */
public abstract class runmeI {
	final String name;

	public runmeI(String name) {
		this.name = name;
	}

	public abstract void run() throws Exception;

	public String toString() {
		return name;
	}
}
