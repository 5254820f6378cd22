package workshop.stub;

/** What the server replacement recorded, for the tests' checks. */
public final class Records {

    private Records() {
    }

    /** Whether the user's device registration is active; null when the device never registered. */
    public static Boolean deviceActive(String userId) {
        State.Device device = StubServer.state().devices.get(userId.toUpperCase());
        return device == null ? null : device.active;
    }
}
