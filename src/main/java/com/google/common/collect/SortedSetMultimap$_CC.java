package com.google.common.collect;

import java.util.Collection;
import java.util.Set;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

/**
 * Static companions for the default methods of {@link SortedSetMultimap}, each delegating to the
 * multimap's own implementation; the {@code _2} variants return the narrower {@link Set} type.
 */
public final class SortedSetMultimap$_CC {

  public static Collection $default$get(
      @NullableDecl SortedSetMultimap multimap, Object key) {

    return multimap.get(key);
  }

  /**
   * Returns Set with no cast, which compiles only because get on SortedSetMultimap has a Set-typed
   * result.
   */
  public static Set $default$get_2(
      @NullableDecl SortedSetMultimap multimap, Object key) {

    return multimap.get(key);
  }

  public static Collection $default$removeAll(
      @NullableDecl SortedSetMultimap multimap, Object key) {

    return multimap.removeAll(key);
  }

  /**
   * Same call as removeAll above. Only the declared return type differs, so either variant removes
   * the key's values.
   */
  public static Set $default$removeAll_2(
      @NullableDecl SortedSetMultimap multimap, Object key) {

    return multimap.removeAll(key);
  }

  public static Collection $default$replaceValues(
      SortedSetMultimap multimap,
      Object key,
      Iterable elements) {

    return multimap.replaceValues(key, elements);
  }

  /**
   * Like the other _2 variants, only the declared return type differs from replaceValues.
   */
  public static Set $default$replaceValues_2(
      SortedSetMultimap multimap,
      Object key,
      Iterable elements) {

    return multimap.replaceValues(key, elements);
  }
}
