/*
 * Integration tests that need a reachable Redis. One annotation context, scanned from the redis
 * package, is shared by all tests. It is opened once, its test keys are cleared, and it is closed
 * at the end. The tests cover how put stores values and expiry, has and delete, list order at both
 * ends, and failures being logged instead of thrown.
 */
package co.quaveren.ares.cache.redis;

import static org.assertj.core.api.Assertions.assertThat;

import co.quaveren.prime.cache.CacheHandler;
import co.quaveren.prime.cache.CacheItem;
import co.quaveren.prime.cache.redis.ListCacheHandler;

import io.lettuce.core.RedisClient;
import io.lettuce.core.api.sync.RedisCommands;

import java.net.ServerSocket;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

@ExtendWith(OutputCaptureExtension.class)
class RedisHandlersTest {
  private static AnnotationConfigApplicationContext context;
  private static CacheHandler cache;
  private static ListCacheHandler list;

  @BeforeAll
  static void start() {
    context = new AnnotationConfigApplicationContext("co.quaveren.ares.cache.redis");
    cache = context.getBean(CacheHandler.class);
    list = context.getBean(ListCacheHandler.class);
    // Clears keys left by earlier runs. The list test needs an empty list to see exactly three
    // elements.
    cache.delete("ares:text", "ares:object", "ares:none", "ares:gone", "ares:list");
  }

  @AfterAll
  static void stop() {
    context.close();
  }

  @Test
  void putStoresStringsAsTheyAreObjectsAsJsonAndSkipsNullValues() {
    CacheItem text = CacheItem.newInstance("ares:text", "hello");
    text.setExpiration(60L);

    // The item with no value is skipped, so only two of the three are stored.
    assertThat(cache.put(text, CacheItem.newInstance("ares:object", Map.of("a", 1)),
        CacheItem.newInstance("ares:none"))).isEqualTo(2);
    assertThat(cache.get("ares:text").getValue()).isEqualTo("hello");
    assertThat(cache.get("ares:object").getValue()).isEqualTo("{\"a\":1}");
    assertThat(cache.has("ares:none")).isFalse();
    // Opens a separate raw connection from the context's client so TTLs can be read directly. It
    // is closed below.
    RedisCommands<String, String> commands = context.getBean(RedisClient.class).connect().sync();
    assertThat(commands.ttl("ares:text")).isBetween(1L, 60L);
    // -1 is Redis's answer for a key with no expiry.
    assertThat(commands.ttl("ares:object")).isEqualTo(-1L);
    commands.getStatefulConnection().close();
  }

  @Test
  void hasAndDelete() {
    cache.put(CacheItem.newInstance("ares:gone", "x"));

    assertThat(cache.has("ares:gone")).isTrue();
    assertThat(cache.delete("ares:gone")).isEqualTo(1);
    assertThat(cache.has("ares:gone")).isFalse();
  }

  @Test
  void listKeepsPushOrderAndPopsFromBothEnds() {
    list.pushRight("ares:list", "b", "c");
    // Pushing left after pushRight puts the map at the head, giving {"a":1}, b, c.
    list.pushLeft("ares:list", Map.of("a", 1));

    assertThat(list.range("ares:list", 0, -1)).extracting(CacheItem::getValue)
        .containsExactly("{\"a\":1}", "b", "c");
    assertThat(list.size("ares:list")).isEqualTo(3);
    assertThat(list.popLeft("ares:list").getValue()).isEqualTo("{\"a\":1}");
    assertThat(list.popRight("ares:list").getValue()).isEqualTo("c");
    assertThat(list.size("ares:list")).isEqualTo(1);
  }

  @Test
  void unreachableRedisIsLoggedNotThrown(CapturedOutput output) throws Exception {
    int port;
    // Binding port 0 yields a free port. Closing the socket leaves nothing listening there, so the
    // client cannot connect.
    try (ServerSocket socket = new ServerSocket(0)) {
      port = socket.getLocalPort();
    }
    RedisClient client = RedisClient.create("redis://localhost:" + port);
    RedisCacheHandler handler = new RedisCacheHandler(client);

    // The failed get returns an item with a null value, and the failed put counts zero. Both only
    // log.
    assertThat(handler.get("ares:text").getValue()).isNull();
    assertThat(handler.put(CacheItem.newInstance("ares:text", "hello"))).isZero();
    assertThat(output).contains("Unable to get cache of key ares:text", "Unable to put cache of key ares:text");
    // The client is built outside the context, so the test must shut it down itself.
    client.shutdown();
  }
}
