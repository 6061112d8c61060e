package billing;

/**
 * Stand-in for the carrier's SMS billing service, which cannot be had here. It charges nothing
 * and always answers unpaid; only code among the tests (in this package) may set it to paid.
 */
public final class SmsBilling {
	static boolean paid;

	/** Asks the service to charge for the item with the given pay code. */
	public static boolean charge(String payCode) {
		return paid;
	}
}
