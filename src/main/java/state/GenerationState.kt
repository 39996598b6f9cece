package state

/**
 * Where a text-to-video generation stands: processing, done, failed, refused for credits, or
 * nothing yet (EmptyState).
 */
sealed class GenerationState

object GenerationProcessing : GenerationState()

object GenerationSuccess : GenerationState()

object GenerationFailed : GenerationState()

/** The server refused for credits: what the user has and what the video needs. */
data class GenerationCredits(val currentCredits: Float, val requiredCredits: Float) : GenerationState()

object EmptyState : GenerationState()
