// Stand-in for androidx.lifecycle.LifecycleRegistry (lifecycle-runtime is served only as an Android archive):
// keeps the owner's state and moves each observer through the events up or down to it.
package androidx.lifecycle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class LifecycleRegistry extends Lifecycle {

    private final WeakReference<LifecycleOwner> owner;
    private final Map<LifecycleObserver, ObserverState> observers = new LinkedHashMap<>();
    private State state = State.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner provider) {
        owner = new WeakReference<>(provider);
    }

    public void handleLifecycleEvent(Event event) {
        state = event.getTargetState();
        sync();
    }

    public void setCurrentState(State next) {
        state = next;
        sync();
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        if (observers.containsKey(observer)) {
            return;
        }
        State initial = state == State.DESTROYED ? State.DESTROYED : State.INITIALIZED;
        observers.put(observer, new ObserverState(observer, initial));
        sync();
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    private void sync() {
        LifecycleOwner lifecycleOwner = owner.get();
        // A collected owner ends sync silently here; the real registry throws
        // IllegalStateException.
        if (lifecycleOwner == null) {
            return;
        }
        // Both passes go in insertion order; the real registry moves observers down in reverse
        // order of adding.
        for (ObserverState observer : new ArrayList<>(observers.values())) {
            while (observer.state.compareTo(state) < 0 && observers.containsValue(observer)
                    && Event.upFrom(observer.state) != null) {
                observer.dispatch(lifecycleOwner, Event.upFrom(observer.state));
            }
            while (observer.state.compareTo(state) > 0 && observers.containsValue(observer)) {
                observer.dispatch(lifecycleOwner, Event.downFrom(observer.state));
            }
        }
    }

    private static final class ObserverState {
        final LifecycleEventObserver observer;
        State state;

        ObserverState(LifecycleObserver observer, State initial) {
            this.observer = Lifecycling.lifecycleEventObserver(observer);
            this.state = initial;
        }

        void dispatch(LifecycleOwner owner, Event event) {
            state = event.getTargetState();
            observer.onStateChanged(owner, event);
        }
    }
}
