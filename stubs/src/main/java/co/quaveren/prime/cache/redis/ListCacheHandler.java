// Stands in for the maker's co.quaveren.prime library, which no registry serves.
package co.quaveren.prime.cache.redis;

import co.quaveren.prime.cache.CacheItem;

import java.util.List;

public interface ListCacheHandler {
  long pushLeft(String key, Object... values);

  long pushRight(String key, Object... values);

  CacheItem popLeft(String key);

  CacheItem popRight(String key);

  List<CacheItem> range(String key, long start, long stop);

  long size(String key);
}
