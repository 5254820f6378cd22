package workshop.stub;

import java.util.Map;

/**
 * Device registration for push messages: updateDeviceInfo (UpdateDeviceRequest, every field
 * AES-encrypted) on the CMS, and on the PDI DMS (MainActivity) → {result, message}.
 */
final class DeviceRoutes {
    private DeviceRoutes() {
    }

    static void register(Router router) {
        router.on(StubServer.CMS, "updateDeviceInfo", DeviceRoutes::updateDeviceInfo);
        router.on(StubServer.PDI_DMS, "updateDeviceInfo", DeviceRoutes::updateDeviceInfo);
    }

    static Object updateDeviceInfo(Request request, State state) {
        Map<String, String> fields;
        try {
            fields = state.aes.decryptFields(request.json());
        } catch (Exception e) {
            return Reply.result(false, "Request could not be decrypted");
        }
        String userId = fields.getOrDefault("Username", "");
        if (state.user(userId) == null) {
            return Reply.result(false, "Unknown user: " + userId);
        }
        boolean active = "True".equalsIgnoreCase(fields.get("IsActive"));
        state.devices.put(userId.toUpperCase(), new State.Device(fields, active));
        return Reply.result(true, active ? "Device registered" : "Device deactivated");
    }
}
