package backlog.domain.model.space

import java.time.ZonedDateTime

import backlog.domain.model.Entity
import backlog.domain.model.licence.LicenceTypeId

/**
 * サービスタイプ
 * 
 * @param id ID
 * @param name サービスタイプ名
 * @param target 提供対象
 * @param defaultLicenceTypeId デフォルトライセンスタイプID
 * @param prefixPath プレフィックスパス
 * @param currencyCode 通貨コード
 * @param currencyUnit 通貨単位
 * @param createdUserId 作成ユーザID
 * @param created 作成日時
 * @param updatedUserId 更新ユーザーID
 * @param updated 更新日時
 */
case class ServiceType(id: ServiceTypeId,
                       name: String,
                       target: String,
                       defaultLicenceTypeId: Option[LicenceTypeId] = None,
                       prefixPath: String,
                       currencyCode: String,
                       currencyUnit: String,
                       currencyUnitHead: Boolean,
                       currencyUnitAmount: Int,
                       currencyFormat: String,
                       createdUserId: Option[UserId] = None,
                       created: ZonedDateTime,
                       updatedUserId: Option[UserId] = None,
                       updated: ZonedDateTime)
  extends Entity[ServiceTypeId]
