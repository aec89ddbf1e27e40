package app.charge;

import app.model.ChargeModel;

/**
 * Abstract with no members of its own; everything comes from ChargeModel.
 */
public abstract class ChargeBase extends ChargeModel {

    public ChargeBase(){

    }

}
