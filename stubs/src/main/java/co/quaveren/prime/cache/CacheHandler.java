// Stands in for the maker's co.quaveren.prime library, which no registry serves.
package co.quaveren.prime.cache;

public interface CacheHandler {
  CacheItem get(String key);

  int put(CacheItem... items);

  int delete(String... keys);

  Boolean has(String key);
}
