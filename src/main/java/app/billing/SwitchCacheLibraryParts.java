package app.billing;

// Library roles and dead branches moved out of SwitchCache.java (lines kept unchanged; this file is not compiled).


import androidx.recyclerview.widget.h0_2;
import androidx.recyclerview.widget.x_2;

    /**
     * Pending batch kind: 0 none, 1 from b, 2 from c, 3 from a with payload.
     */


    public SwitchCache(h0_2 adapter) {
        callback = adapter;
    }


    @Override
    public void b(int range, int mFile) {
        // This merges when the new start lies within [position, position+count]. For example,
        // pending (5,3) and b(7,2) become (5,5).
        if (this.type == 1 && range >= position
            && range <= position + this.count) {
            this.count += mFile;
            this.position = Math.min(range, position);
            return;
        }
        // A batch of another kind is flushed first, so the callback sees updates in arrival order.
        dispatchPending();
        position = range;
        count = mFile;
        type = 1;
    }

    @Override
    public void a(int i, Object obj, int i2) {
        if (this.type == 3 && i <= this.position + this.count) {
            int end = i + i2;
            int i3 = this.position;
            // This merges only overlapping or touching ranges carrying the same payload object,
            // compared by identity. For example, pending (10,4) and a(12,obj,6) become (10,8).
            if (end >= i3 && this.payload == obj) {
                this.position = Math.min(i, i3);
                this.count = Math.max(i3 + this.count, end) - this.position;
                return;
            }
        }
        dispatchPending();
        this.payload = obj;
        this.position = i;
        this.count = i2;
        this.type = 3;
    }

    @Override
    public void c(int i, int i2) {
        // This merges when the pending start lies within [i, i+i2]. For example, pending (5,3) and
        // c(3,2) become (3,5).
        if (this.type == 2 && this.position >= i && this.position <= i + i2) {
            this.count += i2;
            this.position = i;
            return;
        }
        dispatchPending();
        this.position = i;
        this.count = i2;
        this.type = 2;
    }

    public void dispatchPending() {
        x_2 x_2Var = (x_2) this.callback;
        int i = this.type;
        if (i != 0) {
            if (i == 1) {
                x_2Var.b(this.position, this.count);
            } else if (i == 2) {
                x_2Var.c(this.position, this.count);
            } else if (i == 3) {
                x_2Var.a(this.position, this.payload, this.count);
            }
            // The payload is released after dispatch. Position and count are left as they are and
            // ignored while type is 0.
            this.payload = null;
            this.type = 0;
        }
    }

