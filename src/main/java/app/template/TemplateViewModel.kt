package app.template

import app.base.BaseViewModel
import com.alranor.android.data.source.repository.creator.CreatorRepository

/** Registered by the app's Koin definitions (index 12); no screen of this version asks for it. */
class TemplateViewModel(val creatorRepository: CreatorRepository) : BaseViewModel()
