/*
 * Spring configuration that builds a Lettuce RedisClient from the host and port in
 * RedisProperties, and a list cache handler on top of it, each only when the context has no other
 * bean of that type.
 */
package co.quaveren.ares.cache.redis.config;

import co.quaveren.ares.cache.redis.RedisListCacheHandler;
import co.quaveren.prime.cache.redis.ListCacheHandler;

import io.lettuce.core.RedisClient;
import io.lettuce.core.RedisURI;

import java.time.Duration;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class RedisBeanConfig {
  private RedisProperties properties;

  @Autowired
  public RedisBeanConfig(RedisProperties properties) {
    this.properties = properties;
  }

  @Bean
  @ConditionalOnMissingBean
  public RedisClient redisClient() {
    RedisClient client = RedisClient.create(RedisURI.create(properties.getHost(), properties.getPort()));
    // Synchronous commands that wait longer than twenty seconds for a reply fail with a timeout.
    client.setDefaultTimeout(Duration.ofSeconds(20));
    return client;
  }

  @Bean
  @ConditionalOnMissingBean
  public ListCacheHandler listCacheHandler() {
    return new RedisListCacheHandler(redisClient());
  }


}
