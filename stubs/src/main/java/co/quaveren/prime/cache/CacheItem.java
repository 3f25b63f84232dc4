// Stands in for the maker's co.quaveren.prime library, which no registry serves.
package co.quaveren.prime.cache;

public class CacheItem {
  private final String key;
  private Object value;
  private Long expiration;

  private CacheItem(String key, Object value) {
    this.key = key;
    this.value = value;
  }

  public static CacheItem newInstance(String key) {
    return new CacheItem(key, null);
  }

  public static CacheItem newInstance(String key, Object value) {
    return new CacheItem(key, value);
  }

  public String getKey() {
    return key;
  }

  public Object getValue() {
    return value;
  }

  public void setValue(Object value) {
    this.value = value;
  }

  /** Seconds to live, or null for none. */
  public Long getExpiration() {
    return expiration;
  }

  public void setExpiration(Long expiration) {
    this.expiration = expiration;
  }
}
