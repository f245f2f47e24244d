// Stand-in for UpdateAppUtils' update settings (not served).
package update;

public class UpdateConfig {
    /**
     * A forced update: the dialog can't be dismissed.
     */
    public boolean force;
    /**
     * Show the download dialog each time; the plain dialog always shows.
     */
    public boolean alwaysShowDownLoadDialog;
}
