package telmeno.carapp;

/**
 * Callbacks for cancel, error, ready, finish and state changes.
 */
public interface HomeCallback
{

    public abstract void onCancel();

    public abstract void onError();

    public abstract void onReady();

    public abstract void onFinish();

    public abstract void onStateChanged(int i, String name, String address);
}
