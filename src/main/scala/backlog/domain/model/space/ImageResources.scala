package backlog.domain.model.space

import backlog.support.ImageResource

/**
 * 各種画像リソース (通常版 + 大きいサイズ版)
 */
case class ImageResources[A <: ImageResource](normal: A, large: A)
