// Stand-in for play-services-location's priority check in LocationRequest.Builder (obfuscated as c2.j_2).
package c2;

public final class j_2 {
    private j_2() {
    }

    public static void a(int priority) {
        if (priority != 100 && priority != 102 && priority != 104 && priority != 105) {
            throw new IllegalArgumentException("priority " + priority + " is not a Priority.PRIORITY_* value");
        }
    }
}
