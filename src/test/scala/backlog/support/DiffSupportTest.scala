package backlog.support

import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

class DiffSupportTest {

  @Test
  def diffShowsWhatTheNewTextAddsAndRemoves(): Unit = {
    assertEquals("2a2\n>b\n", DiffSupport.diff("a\nb\n", "a\n"))
    assertEquals("2d2\n<b\n", DiffSupport.diff("a\n", "a\nb\n"))
  }

  @Test
  def equalTextsGiveNoDiff(): Unit =
    assertEquals("", DiffSupport.diff("same\n", "same\n"))

  @Test
  def japaneseTextSurvivesTheDiff(): Unit =
    assertTrue(DiffSupport.diff("課題\n", "").contains("課題"))
}
