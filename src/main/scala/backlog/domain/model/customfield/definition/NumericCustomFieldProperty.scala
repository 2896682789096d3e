package backlog.domain.model.customfield.definition

/**
 * Every field is optional, with None meaning unset; this class enforces no ordering between min,
 * max and initialValue.
 */
case class NumericCustomFieldProperty(min: Option[Double], max: Option[Double], initialValue: Option[Double], unit: Option[String])
  extends CustomFieldProperty {
  // None keeps the current value; Some(value) replaces it, including Some(None) to clear it
  def update(min: Option[Option[Double]],
             max: Option[Option[Double]],
             initialValue: Option[Option[Double]],
             unit: Option[Option[String]]
            ): NumericCustomFieldProperty = copy(
    min = min.getOrElse(this.min),
    max = max.getOrElse(this.max),
    initialValue = initialValue.getOrElse(this.initialValue),
    unit = unit.getOrElse(this.unit)
  )
}
