package compass.photo.camera.map.gps.gpsmapcamera_compass.utils.permissions;

/**
 * Results of HiPermission.checkMutiPermission.
 */
public interface PermissionCallback {
    /**
     * The user closed the request without answering it.
     */
    void onClose();

    /**
     * Every permission asked for is granted.
     */
    void onFinish();

    /**
     * One refused permission, with its index in the request.
     */
    void onDeny(String permission, int position);

    /**
     * One granted permission, with its index in the request. These all come before onFinish.
     */
    void onGuarantee(String permission, int position);
}
