/*
 * Carries a job queue entry's id with the text and binary parameters given to a job, and offers
 * lookups that convert those values to other types. Every lookup returns None when the name is
 * absent.
 */
package backlog.domain.model.job

case class JobContext(jobQueueId: JobQueueId,
                      parameters: Map[String, String],
                      blobParameters: Map[String, Array[Byte]]) {

  def parameter(name: String): Option[String] = parameters.get(name)
  /**
   * A present value that is not numeric throws NumberFormatException from toInt rather than giving
   * None.
   */
  def parameterAsInt(name: String): Option[Int] = parameters.get(name).map(_.toInt)
  def parameterAsLong(name: String): Option[Long] = parameters.get(name).map(_.toLong)
  def blobParameter(name: String): Option[Array[Byte]] = blobParameters.get(name)

  /**
   * Blob parameters appear only as a count, never as their bytes.
   */
  override def toString: String = s"(jobQueueId:${jobQueueId}, parameters:${parameters.mkString(",")}, blobParameters.size: ${blobParameters.size})"
}
