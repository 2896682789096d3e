package backlog.support

import java.io.Closeable

/**
 * Closableオブジェクトを使ったあとに終了処理をします。
 */
trait Using {

  /**
   * 自動的にcloseを行う
   * @param closable Closableな型
   * @param f closableを処理する関数
   * @tparam A Closable（Closeableを継承）
   * @tparam B 任意の型
   * @return 任意の値
   */
  def using[A <: Closeable, B](closable: A)(f: A => B): B = {
    try {
      f(closable)
    } finally {
      closable.close()
    }
  }

  /**
   * 自動的にcloseを行う(structural typing使い)
   * @param r close関数を読んだらリソースが解放できる型
   * @param f rを処理する関数
   * @tparam A 任意の型
   * @tparam R close: Unit を持つ型
   * @return 任意の値
   */
  def using[A, R <: { def close(): Unit }](r: R)(f: R => A): A = {
    val result = try {
      f(r)
    } catch {
      case e: Throwable =>
        // If close throws here, its exception replaces e, so the original failure is lost.
        r.close()
        throw e
    }
    r.close()
    result
  }

  /**
   * 指定した関数の実行後、かならずendActionを実行します。
   * @param r 任意の型
   * @param endAction 必ず実行する関数
   * @param f 実行する関数
   * @tparam A 任意の型
   * @tparam R 任意の型
   * @return Unit
   */
  def using[A, R](r: R)(endAction: R => A)(f: R => Unit): Unit = {
    try {
      f(r)
    } catch {
      // Exceptions are printed and swallowed, so the caller never sees them; Errors still
      // propagate, after endAction runs.
      case e: Exception => e.printStackTrace()
    } finally {
      endAction(r)
    }
  }
}
