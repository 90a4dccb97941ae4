// Stand-in for androidx.lifecycle.LifecycleRegistry (lifecycle-runtime, an AAR): the Lifecycle that the
// Fragment and FragmentActivity stand-ins drive. Lifecycle itself comes from lifecycle-common.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class LifecycleRegistry extends Lifecycle {
    private final LifecycleOwner owner;
    /** Each observer with the state it has been told of so far. */
    private final Map<LifecycleObserver, State> observers = new LinkedHashMap<>();
    private State state = State.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = owner;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        if (observers.containsKey(observer)) {
            return;
        }
        // A late observer hears the events it missed (ON_CREATE, ON_START, ...) first.
        observers.put(observer, state == State.DESTROYED ? State.DESTROYED : State.INITIALIZED);
        sync(observer);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    public void handleLifecycleEvent(Event event) {
        setCurrentState(event.getTargetState());
    }

    public void setCurrentState(State next) {
        state = next;
        // A copy, because an observer may remove itself while it is told.
        for (LifecycleObserver observer : new ArrayList<>(observers.keySet())) {
            sync(observer);
        }
    }

    private void sync(LifecycleObserver observer) {
        State reached;
        while ((reached = observers.get(observer)) != null && reached != state) {
            Event event = reached.compareTo(state) < 0 ? Event.upFrom(reached) : Event.downFrom(reached);
            if (event == null) {
                observers.put(observer, state);
                return;
            }
            observers.put(observer, event.getTargetState());
            if (observer instanceof LifecycleEventObserver) {
                ((LifecycleEventObserver) observer).onStateChanged(owner, event);
            }
        }
    }
}
