/*
 * Runs a Spring Boot app that scans co.quaveren.ares and uses its command-line words. The first
 * word is a key and the rest are values. The values are stored under the key and also pushed to a
 * Redis-style list under key + ":list". The runner then reads, pops and sizes that list, deletes
 * both keys and checks the key is gone.
 */
package co.quaveren.ares.example;

import co.quaveren.prime.cache.CacheHandler;
import co.quaveren.prime.cache.CacheItem;
import co.quaveren.prime.cache.redis.ListCacheHandler;

import java.util.List;

import org.springframework.boot.ApplicationRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

@SpringBootApplication(scanBasePackages = "co.quaveren.ares")
public class CacheExample {

  public static void main(String[] args) {
    SpringApplication.run(CacheExample.class, args);
  }

  @Bean
  public ApplicationRunner run(CacheHandler cache, ListCacheHandler list) {
    return args -> {
      List<String> words = args.getNonOptionArgs();
      // With no non-option arguments this get(0) throws, so at least a key is required.
      String key = words.get(0);
      String listKey = key + ":list";
      // With only a key, values is empty. For "k a b" it is [a, b].
      List<String> values = words.subList(1, words.size());

      System.out.println("put: " + cache.put(CacheItem.newInstance(key, values)));
      System.out.println("get: " + cache.get(key).getValue());
      System.out.println("pushed: " + list.pushRight(listKey, values.toArray()));
      // Stop index -1 means the last element, so the whole list is read. For "k a b" this prints
      // [a, b], then popped a and size 1.
      System.out.println("range: " + list.range(listKey, 0, -1).stream().map(CacheItem::getValue).toList());
      System.out.println("popped: " + list.popLeft(listKey).getValue());
      System.out.println("size: " + list.size(listKey));
      // Prints how many of the two keys were removed.
      System.out.println("deleted: " + cache.delete(key, listKey));
      System.out.println("has: " + cache.has(key));
    };
  }
}
