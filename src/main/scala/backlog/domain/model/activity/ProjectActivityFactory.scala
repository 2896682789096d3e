/*
 * Declares an empty class with no constructor parameters, fields or methods.
 */
package backlog.domain.model.activity

class ProjectActivityFactory
