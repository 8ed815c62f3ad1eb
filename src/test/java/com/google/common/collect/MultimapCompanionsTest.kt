package com.google.common.collect

import org.junit.Assert.assertEquals
import org.junit.Test

/** Job 31: each `*$_CC` companion answers what the multimap's own method answers, and acts on the multimap. */
class MultimapCompanionsTest {

    @Test
    fun companionsDelegateToTheMultimap() {
        val list: ListMultimap<String, Int> = ArrayListMultimap.create()
        list.putAll("a", listOf(2, 1, 2))
        assertEquals(list.get("a"), `ListMultimap$_CC`.`$default$get`(list, "a"))
        assertEquals(listOf(2, 1, 2), `ListMultimap$_CC`.`$default$replaceValues`(list, "a", listOf(5)))
        assertEquals(listOf(5), `ListMultimap$_CC`.`$default$removeAll`(list, "a"))
        assertEquals(0, list.size())

        val set: SetMultimap<String, Int> = HashMultimap.create()
        set.putAll("a", listOf(1, 2, 2))
        assertEquals(set.entries(), `SetMultimap$_CC`.`$default$entries`(set))
        assertEquals(setOf(1, 2), `SetMultimap$_CC`.`$default$get`(set, "a"))
        assertEquals(setOf(1, 2), `SetMultimap$_CC`.`$default$replaceValues`(set, "a", listOf(3)))
        assertEquals(setOf(3), `SetMultimap$_CC`.`$default$removeAll`(set, "a"))
        assertEquals(0, set.size())

        val sorted: SortedSetMultimap<String, Int> = TreeMultimap.create()
        sorted.putAll("a", listOf(3, 1, 2))
        assertEquals(listOf(1, 2, 3), `SortedSetMultimap$_CC`.`$default$get`(sorted, "a").toList())
        assertEquals(listOf(1, 2, 3), `SortedSetMultimap$_CC`.`$default$get_2`(sorted, "a").toList())
        assertEquals(listOf(1, 2, 3), `SortedSetMultimap$_CC`.`$default$replaceValues`(sorted, "a", listOf(9, 8)).toList())
        assertEquals(listOf(8, 9), `SortedSetMultimap$_CC`.`$default$replaceValues_2`(sorted, "a", listOf(7)).toList())
        assertEquals(listOf(7), `SortedSetMultimap$_CC`.`$default$removeAll`(sorted, "a").toList())
        sorted.put("b", 4)
        assertEquals(setOf(4), `SortedSetMultimap$_CC`.`$default$removeAll_2`(sorted, "b"))
        assertEquals(0, sorted.size())
    }
}
