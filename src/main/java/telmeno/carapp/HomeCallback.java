package telmeno.carapp;

/**
 * Link callbacks relayed by Main_App: Bluetooth and adapter link up or down, and state changes.
 */
public interface HomeCallback
{

    public abstract void onBluetoothConnected();

    public abstract void onAdapterDisconnected();

    public abstract void onBluetoothDisconnected();

    public abstract void onAdapterConnected();

    public abstract void onStateChanged(int i, String name, String address);
}
