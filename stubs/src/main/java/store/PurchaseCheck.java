// Stand-in for the app store's purchase check: no store is reached here, so the app is always
// unpaid. Only a test's own call to setPaidForTest may turn it paid.
package store;

public final class PurchaseCheck {
    private static boolean paid = false;

    private PurchaseCheck() {
    }

    /** True only when the full version was bought. */
    public static boolean isPaid() {
        return paid;
    }

    /** For tests only: what the store would answer. */
    public static void setPaidForTest(boolean value) {
        paid = value;
    }
}
