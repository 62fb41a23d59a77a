/*
 * Keeps one object per requested class in a shared static map. The object is created on first
 * request through the given factory, or through the default factory when none is passed.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * 该类主要用来获取服务单例类
 */
public class ServiceLocator {

  public static final Map<Class, Object> instances = new HashMap<>();

  /**
   * 获取服务
   *
   * @param clazz   服务所实现的接口.class
   * @param factory 接口实现类工厂
   * @param <I>     接口类型
   * @param <T>     实现类型
   * @return 单例
   * @throws Exception 异常
   */
  public static <I, T extends I> T getService(Class<T> clazz, ObjectFactory factory)
          throws Exception {
    if (clazz == null) {
      return null;
    }
    if (factory == null) {
      factory = DefaultObjectFactory.getInstance();
    }
    Object object = getOrCreate(clazz, factory);
    return (T) object;
  }

  /**
   * 从缓存中取实例，不存在时用工厂创建并缓存
   */
  @NonNull
  public static Object getOrCreate(@NonNull Class clazz, @NonNull ObjectFactory factory)
          throws Exception {
    Object o = instances.get(clazz);
    if (o != null) {
      return o;
    }
    // Rechecks under the map's lock so two callers that miss at once create only one object; a
    // null from the factory is not stored, so the next call tries to create again.
    synchronized (instances) {
      o = instances.get(clazz);
      if (o == null) {
        o = factory.create(clazz);
        if (o != null) {
          instances.put(clazz, o);
        }
      }
      return o;
    }
  }
}
