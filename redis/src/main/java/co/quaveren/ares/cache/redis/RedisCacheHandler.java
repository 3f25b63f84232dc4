/*
 * Stores, reads, deletes and checks CacheItem values in Redis through the inherited client,
 * opening a fresh connection for each read, check, delete batch or stored item. Values that are
 * not strings are written as JSON by one shared ObjectMapper, while get hands back the raw stored
 * string without decoding it. Command failures in get, put and delete are logged rather than
 * thrown, so callers see an item without a value or a lower count.
 */
package co.quaveren.ares.cache.redis;

import co.quaveren.prime.cache.CacheHandler;
import co.quaveren.prime.cache.CacheItem;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.lettuce.core.RedisClient;
import io.lettuce.core.api.StatefulRedisConnection;
import io.lettuce.core.api.sync.RedisCommands;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RedisCacheHandler extends RedisAbstractCacheHandler implements CacheHandler {
  private static final Logger logger = LoggerFactory.getLogger(RedisCacheHandler.class);
  private final ObjectMapper om = new ObjectMapper();

  @Autowired
  public RedisCacheHandler(RedisClient client) {
    super(client);
    // Registers any Jackson modules found on the classpath, so the types they support can be
    // written as JSON by put.
    om.findAndRegisterModules();
  }

  @Override
  public CacheItem get(String key) {
    StatefulRedisConnection<String, String> connection = null;
    // The item is built before the try, so a failed lookup still returns an item carrying the key,
    // just without a value.
    CacheItem item = CacheItem.newInstance(key);

    try {
      connection = getConnection();
      RedisCommands<String, String> commands = connection.sync();
      // Redis GET replies null for a missing key, so a miss and a failure look the same to the
      // caller.
      item.setValue(commands.get(key));
    } catch (Exception e) {
      logger.error("Unable to get cache of key {}. Exception: {}", key, e.getMessage());
    } finally {
      if (connection != null) {
        connection.close();
      }
    }

    return item;
  }

  @Override
  public int put(CacheItem... items) {
    int numberOfPutItems = 0;

    for (CacheItem item : items) {
      // Items with a null value are skipped without a Redis call; for three items where one is
      // null and one fails, the result is 1.
      if (item.getValue() != null && put(item)) {
        numberOfPutItems++;
      }
    }

    return numberOfPutItems;
  }

  @Override
  public int delete(String... keys) {
    int numberOfDeletedItems = 0;
    StatefulRedisConnection<String, String> connection = getConnection();
    RedisCommands<String, String> commands = connection.sync();

    for (String key : keys) {
      try {
        commands.del(key);
        // Counts every key whose DEL did not throw, ignoring the removed count Redis returns, so
        // deleting two absent keys still yields 2.
        numberOfDeletedItems++;
      } catch (Exception e) {
        logger.error("Unable to delete cache of key {}. Exception: {}", key, e.getMessage());
      }
    }

    connection.close();

    return numberOfDeletedItems;
  }

  @Override
  public Boolean has(String key) {
    StatefulRedisConnection<String, String> connection = getConnection();
    RedisCommands<String, String> commands = connection.sync();
    boolean ok = commands.exists(key) > 0;
    connection.close();
    return ok;
  }

  private boolean put(CacheItem item) {
    StatefulRedisConnection<String, String> connection = null;
    try {
      connection = getConnection();
      RedisCommands<String, String> commands = connection.sync();

      // Strings are stored as they are, without JSON quoting, so get returns them unchanged.
      if (item.getValue() instanceof String) {
        commands.set(item.getKey(), (String) item.getValue());
      } else {
        commands.set(item.getKey(), om.writeValueAsString(item.getValue()));
      }

      if (item.getExpiration() != null) {
        // Runs after SET, so if the expire fails the value stays stored without expiry and the
        // item is reported as not put.
        commands.expire(item.getKey(), item.getExpiration());
      }

      return true;
    } catch (Exception e) {
      logger.error("Unable to put cache of key {}. Exception: {}", item.getKey(), e.getMessage());
      return false;
    } finally {
      if (connection != null) {
        connection.close();
      }
    }
  }

  public ObjectMapper getOm() {
    return om;
  }

}
