/*
 * Loads the next page of templates for an optional ratio and appends it to the owner's list,
 * clearing the list and offset first on refresh. After a non-empty page it looks up the current
 * selection by id in the list, or takes the last template when nothing was selected. It marks that
 * template as selected, posts the list and passes the template to selectTemplate.
 */
package app.editor

import com.alranor.android.data.models.local.Ratio
import com.alranor.android.data.source.network.Resource

suspend fun loadTemplatesJob(
    refresh: Boolean,
    owner: TemplateEditorViewModel,
    ratio: Ratio?,
) {
    if (refresh) {
        owner.templateOffset = 0
        owner.templates = emptyList()
    }
    // Pages hold 10 items; templateOffset is the offset and grows by each page's size.
    when (val result = owner.repository.getTemplates(
        ratio?.key ?: "", 10, owner.templateOffset
    )) {
        is Resource.Success -> {
            // An empty page leaves the offset, list and selection untouched and posts nothing.
            if (result.data.isNotEmpty()) {
                owner.templateOffset += result.data.size
                owner.templates = owner.templates + result.data
                val hasExisting = owner.templates.firstOrNull {
                    it.id == owner.template?.id
                } != null
                // When the earlier selection isn't in the list, item is null, so nothing is marked
                // and selectTemplate is skipped.
                val item = if (owner.template != null) {
                    owner.templates.firstOrNull {
                        it.id == owner.template?.id
                    }
                } else owner.templates.lastOrNull()
                if (owner.templates.isNotEmpty()) {
                    item?.isSelected = true
                    owner.templateList.postValue(owner.templates)
                    // The flag is true when the earlier selection was not found among the loaded
                    // templates.
                    item?.let { owner.selectTemplate(it, !hasExisting) }
                } else owner.templateList.postValue(owner.templates)
            }
        }

        else -> {}
    }
}
