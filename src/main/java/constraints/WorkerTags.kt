package constraints

object WorkerTags {
    val logTag = "ConstraintTrkngWrkr"
}
