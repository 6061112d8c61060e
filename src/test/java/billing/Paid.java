package billing;

/** Tests switch the billing stand-in to paid (and back). */
public final class Paid {
	public static void set(boolean p) {
		SmsBilling.paid = p;
	}
}
