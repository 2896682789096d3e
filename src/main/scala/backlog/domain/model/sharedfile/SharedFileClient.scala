/*
 * Declares operations on a project's shared files in a DAV store, each scoped by space, project
 * and user. The DAV-level calls set up, move or remove a project's whole area and also take the
 * licence. The other calls create, move, delete or read single files and directories, addressed by
 * a directory plus a name.
 */
package backlog.domain.model.sharedfile

import java.io.{File, InputStream}

import backlog.domain.model.licence.Licence
import backlog.domain.model.project.Project
import backlog.domain.model.space.{Space, User}

trait SharedFileClient {
  def createDAV(space: Space, licence: Licence, project: Project, user: User): Int
  def moveDAV(
    space: Space,
    licence: Licence,
    oldProject: Project,
    modifiedProject: Project,
    user: User
  ): Int
  def deleteDAV(space: Space, licence: Licence, project: Project, user: User): Int

  def isDirectory(space: Space, project: Project, user: User, path: String): Boolean
  def createFile(
    space: Space,
    project: Project,
    user: User,
    dir: String,
    name: String,
    file: File
  ): Unit
  /**
   * Both source and destination are given as directory and name, so a rename within one directory
   * passes the same dir twice with different names.
   */
  def moveFile(
    space: Space,
    project: Project,
    user: User,
    srcDir: String,
    srcName: String,
    destDir: String,
    destName: String
  ): Unit
  def deleteFile(
    space: Space,
    project: Project,
    user: User,
    dir: String,
    name: String,
    file: File
  ): Unit
  def createDir(space: Space, project: Project, user: User, dir: String, name: String): Unit
  def moveDir(
    space: Space,
    project: Project,
    user: User,
    srcDir: String,
    srcName: String,
    destDir: String,
    destName: String
  ): Unit
  def deleteDir(space: Space, project: Project, user: User, dir: String, name: String): Unit

  /**
   * The content comes back as an optional stream rather than a value, so callers must handle None.
   */
  def outputFile(
    space: Space,
    project: Project,
    user: User,
    dir: String,
    name: String
  ): Option[InputStream]
}
