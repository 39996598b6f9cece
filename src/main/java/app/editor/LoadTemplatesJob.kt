package app.editor

import com.alranor.android.data.models.local.Ratio
import com.alranor.android.data.source.network.Resource

suspend fun loadTemplatesJob(
    refresh: Boolean,
    owner: TemplateEditorViewModel,
    ratio: Ratio?,
) {
    // A refresh clears the offset and the list so paging restarts from zero.
    if (refresh) {
        owner.retryCount = 0
        owner.avatars = emptyList()
    }
    // Pages hold 10 items; retryCount is the offset and grows by each page's size.
    when (val result = owner.repository.getTemplates(
        ratio?.key ?: "", 10, owner.retryCount
    )) {
        is Resource.Success -> {
            if (result.data.isNotEmpty()) {
                owner.retryCount += result.data.size
                owner.avatars = owner.avatars + result.data
                // This is computed before selection, so selectTemplate gets true when the current
                // template is absent from the list.
                val hasExisting = owner.avatars.firstOrNull {
                    it.id == owner.template?.id
                } != null
                // With no current template the last loaded item is selected; a current one missing
                // from the list gives a null item.
                val item = if (owner.template != null) {
                    owner.avatars.firstOrNull {
                        it.id == owner.template?.id
                    }
                } else owner.avatars.lastOrNull()
                if (owner.avatars.isNotEmpty()) {
                    item?.selected = true
                    owner.errorState.i(owner.avatars)
                    item?.let { owner.selectTemplate(it, !hasExisting) }
                } else owner.errorState.i(owner.avatars)
            }
        }

        else -> {}
    }
}
