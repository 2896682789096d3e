/*
 * Uploaded user rows, each paired with its line number and the validation errors found for it.
 */
package backlog.domain.model
package space

import backlog.domain.model.error.ValidationError

/**
 * アップロードユーザ情報
 */
case class UploadUser(userId:String,name:String,mailAddress:String,roleType:String)

/**
 * アップロードユーザ情報拡張データ
 */
case class UploadUserDto(lineNumber:Int,user:UploadUser,errors:List[ValidationError]){
  def hasErrors:Boolean = !errors.isEmpty
}
