/*
 * Holds services in one process-wide map keyed by class. getService returns null for an
 * unregistered type and casts the stored object without checking it.
 */
package downloader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceRegistry {

    public static Map<Class<?> ,Object> services = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clsType) {
        return (T) services.get(clsType);
    }

}
