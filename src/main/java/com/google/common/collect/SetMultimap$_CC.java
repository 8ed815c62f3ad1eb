package com.google.common.collect;

import java.util.Collection;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

/**
 * Static companions for the default methods of {@link SetMultimap}, each delegating to the
 * multimap's own implementation.
 */
public final class SetMultimap$_CC {

  /**
   * Dispatch is virtual, so the concrete multimap's entries implementation runs, and its
   * collection is passed back as is.
   */
  public static Collection $default$entries(SetMultimap multimap) {

    return multimap.entries();
  }

  public static Collection $default$get(@NullableDecl SetMultimap multimap, Object key) {

    return multimap.get(key);
  }

  public static Collection $default$removeAll(@NullableDecl SetMultimap multimap, Object key) {

    return multimap.removeAll(key);
  }

  /**
   * The elements iterable is handed over unread, so any iterating of it is left to the multimap.
   */
  public static Collection $default$replaceValues(
      SetMultimap multimap,
      Object key,
      Iterable elements) {

    return multimap.replaceValues(key, elements);
  }
}
