/*
 * Spring component that supplies the Redis host and port from redis.host and redis.port. They
 * default to localhost and 6379 when unset.
 */
package co.quaveren.ares.cache.redis.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class RedisProperties {
  @Value("${redis.host:localhost}")
  private String host;

  /**
   * Spring converts the value to int, so a non-numeric setting fails at startup.
   */
  @Value("${redis.port:6379}")
  private int port;

  public String getHost() {
    return host;
  }

  public int getPort() {
    return port;
  }
}
