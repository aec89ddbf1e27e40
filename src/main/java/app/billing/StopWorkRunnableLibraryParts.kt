package app.billing

// Library roles and dead branches moved out of StopWorkRunnable.kt (lines kept unchanged; this file is not compiled).


    constructor(processor: Processor, token: StartStopToken, flag: Boolean, startId: Int) :
        this(1, processor, token, startId, flag)

            1 -> {
                val mProcessor = owner as Processor
                val startId = startId
                val token = target as StartStopToken

                if (flag) {
                    // Detach the worker under the processor lock, then interrupt it outside the lock
                    val workSpecId = token.a.a
                    // The lookup and detach happen while holding mProcessor.k. That keeps the
                    // worker from being stopped twice by concurrent callers.
                    val workerWrapper = synchronized(mProcessor.k) {
                        mProcessor.b(workSpecId)
                    }
                    Processor.e(workerWrapper, startId)
                } else {
                    // Without flag, the token and startId are passed through unchanged and no lock
                    // is taken here.
                    mProcessor.j(token, startId)
                }

                Logger.get()
                Logger.tagWithPrefix("StopWorkRunnable")
            }

