package com.google.common.collect;

import java.util.Collection;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

/**
 * Static companions for the default methods of {@link ListMultimap}, each delegating to the
 * multimap's own implementation.
 */
public final class ListMultimap$_CC {

  /**
   * Dispatch is virtual, so the concrete multimap's get runs, and its result is returned
   * unchanged.
   */
  public static Collection $default$get(@NullableDecl ListMultimap multimap, Object key) {

    return multimap.get(key);
  }

  /**
   * Removal happens inside the multimap; this method adds no checks of its own.
   */
  public static Collection $default$removeAll(@NullableDecl ListMultimap multimap, Object key) {

    return multimap.removeAll(key);
  }

  public static Collection $default$replaceValues(
      ListMultimap multimap, Object key, Iterable elements) {

    return multimap.replaceValues(key, elements);
  }
}
