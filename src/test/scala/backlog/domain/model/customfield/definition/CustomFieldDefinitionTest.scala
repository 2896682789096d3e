/*
 * Checks how field definitions are created, reordered and updated, how list items change, and what
 * CustomFieldValidator reports. Every factory sets the default display order, and
 * DisplayOrderLike.reorder renumbers in list order. Updates take Options, so None keeps the stored
 * setting. The validator looks up the project's issue types through a stubbed repository and
 * returns message keys in a fixed order.
 */
package backlog.domain.model.customfield.definition

import java.time.LocalDate

import backlog.Fixture._
import backlog.domain.model.project.{ IssueTypeId, IssueTypeRepository, ProjectId }
import backlog.domain.model.space.UserId
import backlog.support.DisplayOrderLike
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test
import org.mockito.Mockito._

/**
 * Every field belongs to project 10.
 */
class CustomFieldDefinitionTest {

  /**
   * The project shared by all fields.
   */
  val p = ProjectId(10)
  /**
   * A def, so each use starts from the two items a and b with ids 1 and 2.
   */
  def radio = RadioField.create(p, "Radio", Nil, "", false, List("a", "b"), allowAddItem = false, allowInput = false, owner.id)

  @Test
  def everyTypeIsCreatedLastInOrderAndUpdatedKeepingWhatItIsNotGiven(): Unit = {
    // One field of each of the eight types.
    val fields: List[CustomField] = List(
      InputTextField.create(p, "Text", Nil, "", false, owner.id), TextAreaField.create(p, "Area", Nil, "", false, owner.id),
      NumericField.create(p, "Number", Nil, "", false, Some(1.0), None, None, Some("h"), owner.id),
      DateField.create(p, "Date", Nil, "", false, None, None, Some(3), Some(LocalDate.of(2026, 1, 1)), createdUserId = owner.id),
      SingleListField.create(p, "Single", Nil, "", false, List("a"), false, owner.id),
      MultiListField.create(p, "Multi", Nil, "", false, List("a"), false, owner.id), radio,
      CheckBoxField.create(p, "Check", Nil, "", false, List("a"), false, true, owner.id))
    assertTrue(fields.forall(_.displayOrder.contains(CustomField.defaultDisplayOrder)))
    // Reordering numbers the first two fields 0 and 1 in list order.
    assertEquals(List(Some(0), Some(1)), DisplayOrderLike.reorder(fields.take(2)).map(_.displayOrder))

    // A None argument keeps the stored setting and Some(Some(9.0)) sets the maximum, so the label,
    // maximum and kept values can all be checked in one call.
    val number = fields(2).asInstanceOf[NumericField].update(Some("Hours"), None, Some(None), None, None, Some(Some(9.0)), None, None, UserId(2))
    assertEquals(("Hours", "", Some(1.0), Some(9.0), Some("h")), (number.label, number.description, number.property.min, number.property.max, number.property.unit))
    // The given initial date is kept wrapped in InitialSpec.
    assertEquals(Some(InitialSpec(LocalDate.of(2026, 1, 1))), fields(3).asInstanceOf[DateField].property.initialDate)
  }

  @Test
  def listFieldsUpdatedThroughTheTraitKeepTheirFlagsApart(): Unit = {
    // Typed as the trait, so update goes through ListCustomField's signature.
    val field: ListCustomField = radio
    val updated = field.update(None, None, None, None, None, allowInput = Some(false), allowAddItem = Some(true), updatedUserId = UserId(2))
    // allowAddItem becomes true and allowInput stays false: the two named flags are not swapped.
    assertEquals((true, false), (updated.property.allowAddItem, updated.property.allowInput))
  }

  @Test
  def listItemsAreAddedUpdatedAndDeleted(): Unit = {
    // The new item takes the next id, 3.
    val added = radio.addItem("c", UserId(2))
    assertEquals(ListItem(3, "c", 2), added.property.items.last)
    assertEquals("B", added.updateItem(2, "B", UserId(2)).property.items(1).label)
    // Deleting item 2 leaves ids 1 and 3; the ids are not renumbered.
    assertEquals(List(1, 3), added.deleteItem(2, UserId(2)).property.items.map(_.id).toList)
    // Updating an unknown item id throws NoSuchElementException.
    assertThrows(classOf[NoSuchElementException], () => added.updateItem(9, "x", UserId(2)))
  }

  @Test
  def validatorChecksLabelDescriptionIssueTypesAndItems(): Unit = {
    // Only issue type 1 exists in the project.
    val issueTypes = port[IssueTypeRepository]
    when(issueTypes.allIssueTypesOfProjectId(p)(io)).thenReturn(ok(List(issueType(1))))
    val validator = new CustomFieldValidator(issueTypes)
    // A blank name, a description of 1025 characters and the unknown issue type 2 each give one
    // key, in that order.
    val text = InputTextField.create(p, " ", List(IssueTypeId(1), IssueTypeId(2)), "d" * 1025, false, owner.id)
    assertEquals(List("err.customField.name.length", "err.customField.description.length", "err.customField.applicableIssueTypes"),
                 await(validator.test(text)).map(_.messageKey))
    // A required list with no items.
    val emptyRequired = SingleListField.create(p, "List", List(IssueTypeId(1)), "", true, Nil, false, owner.id)
    assertEquals(List("err.customField.items.required"), await(validator.test(emptyRequired)).map(_.messageKey))
    // An item with an empty label.
    assertEquals(List("err.customField.items.emptyLabel"), await(validator.test(radio.addItem("", UserId(2)))).map(_.messageKey))
  }
}
