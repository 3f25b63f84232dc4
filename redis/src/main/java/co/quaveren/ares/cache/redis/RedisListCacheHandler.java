/*
 * Implements Redis list operations by passing a lambda to execute, which opens a connection, runs
 * the lambda on its synchronous commands and closes the connection even when the lambda throws.
 * Pushed values are stored as they are when they are strings and as JSON otherwise. Items read
 * back carry the raw stored string. Redis errors here reach the caller instead of being logged.
 */
package co.quaveren.ares.cache.redis;

import co.quaveren.prime.cache.CacheItem;
import co.quaveren.prime.cache.redis.ListCacheHandler;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.lettuce.core.RedisClient;
import io.lettuce.core.api.StatefulRedisConnection;
import io.lettuce.core.api.sync.RedisCommands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RedisListCacheHandler extends RedisAbstractCacheHandler implements ListCacheHandler {
  private static final Logger logger = LoggerFactory.getLogger(RedisListCacheHandler.class);
  private final ObjectMapper om = new ObjectMapper();

  @Autowired
  public RedisListCacheHandler(RedisClient client) {
    super(client);
    om.findAndRegisterModules();
  }

  @Override
  public long pushLeft(String key, Object... values) {
    // LPUSH returns the list length after the push; several values are inserted one by one, so
    // they end up in reverse order at the head.
    return execute(commands -> commands.lpush(key, serialize(values)));
  }

  @Override
  public long pushRight(String key, Object... values) {
    return execute(commands -> commands.rpush(key, serialize(values)));
  }

  @Override
  public CacheItem popLeft(String key) {
    // Popping from an empty or missing list gives an item whose value is null.
    return execute(commands -> CacheItem.newInstance(key, commands.lpop(key)));
  }

  @Override
  public CacheItem popRight(String key) {
    return execute(commands -> CacheItem.newInstance(key, commands.rpop(key)));
  }

  @Override
  public List<CacheItem> range(String key, long start, long stop) {
    return execute(commands -> {
      // Both bounds are inclusive and negative indexes count from the end, so 0 and -1 return the
      // whole list.
      List<String> values = commands.lrange(key, start, stop);
      List<CacheItem> items = new ArrayList<>();
      for (String value : values)
        items.add(CacheItem.newInstance(key, value));

      return items;
    });
  }

  @Override
  public long size(String key) {
    return execute(commands -> commands.llen(key));
  }

  private <R> R execute(Function<RedisCommands<String, String>, R> executor) {
    StatefulRedisConnection<String, String> connection = client.connect();
    try {
      RedisCommands<String, String> commands = connection.sync();
      return executor.apply(commands);
    } finally {
      connection.close();
    }
  }

  private String serialize(Object value) {
    if (value instanceof String)
      return (String) value;

    try {
      return om.writeValueAsString(value);
    } catch (JsonProcessingException e) {
      logger.error("Unable to serialize object {}. Exception: {}", value, e.getMessage());
      // A value that Jackson cannot serialize becomes null in the array handed to the push
      // command.
      return null;
    }
  }

  private String[] serialize(Object... values) {
    String[] result = new String[values.length];
    for (int i = 0; i < values.length; i++)
      result[i] = serialize(values[i]);

    return result;
  }
}
