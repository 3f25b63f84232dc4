/*
 * Holds a Lettuce client for Redis cache handlers; getConnection opens a new connection on every
 * call, which the caller must close.
 */
package co.quaveren.ares.cache.redis;

import io.lettuce.core.RedisClient;
import io.lettuce.core.api.StatefulRedisConnection;

public abstract class RedisAbstractCacheHandler {
  protected RedisClient client;

  public RedisAbstractCacheHandler(RedisClient client) {
    this.client = client;
  }

  protected StatefulRedisConnection<String, String> getConnection() {
    return client.connect();
  }
}
