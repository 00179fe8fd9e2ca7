package app.registry.callback;

// told once a step has finished
public interface EventData2 {
    void onFinish();
}
