package app.domain.forum

import com.mitanix.baseapp.domain.entity.Image

/**
 * Image of a [ForumItem]
 */
data class ForumItemImage(
	var id: Long? = 0,
	var itemId: Long? = null,
	var image: Image? = null
)
