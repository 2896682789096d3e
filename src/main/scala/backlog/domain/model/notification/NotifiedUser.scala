/*
 * One receiver's notification entry: its id, two read flags, the reason and the receiving user.
 */
package backlog.domain.model.notification

import backlog.domain.model.space.User

case class NotifiedUser(id: NotificationId,
                        alreadyRead: Boolean,
                        resourceAlreadyRead: Boolean,
                        reason: NotificationReason,
                        receiver: User)
