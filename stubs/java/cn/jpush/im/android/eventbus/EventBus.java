// Stand-in for the EventBus bundled with the JMessage SDK (not served by Maven Central): in-process.
package cn.jpush.im.android.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers each posted event, on the posting thread, to every registered subscriber's public
 * void onEvent(T) method whose parameter type accepts the event.
 */
public class EventBus {
    private static final EventBus DEFAULT = new EventBus();

    private final List<Object> subscribers = new CopyOnWriteArrayList<Object>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        if (subscriber != null && !isRegistered(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        for (Object s : subscribers) {
            if (s == subscriber) {
                subscribers.remove(s);
            }
        }
    }

    public boolean isRegistered(Object subscriber) {
        for (Object s : subscribers) {
            if (s == subscriber) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only methods named onEvent get events here; JMessage receivers may also use
     * onEventMainThread, which this stub never calls.
     */
    public void post(Object event) {
        if (event == null) {
            throw new NullPointerException("event");
        }
        for (Object subscriber : subscribers) {
            for (Method m : subscriber.getClass().getMethods()) {
                Class<?>[] params = m.getParameterTypes();
                if (m.getName().equals("onEvent") && params.length == 1
                        && params[0].isAssignableFrom(event.getClass())) {
                    invoke(m, subscriber, event);
                }
            }
        }
    }

    private static void invoke(Method m, Object subscriber, Object event) {
        try {
            m.setAccessible(true);
            m.invoke(subscriber, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
