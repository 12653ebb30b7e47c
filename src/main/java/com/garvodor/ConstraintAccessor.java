package com.garvodor;

import com.garvodor.model.FormLayoutConstraints;

//interface ConstraintAccessor ////////////////////////////////////////////////
//
/**
* Provides access to the cell information of FormLayoutConstraints.
*/

public interface ConstraintAccessor
{
    /**
    * @return the cell x of a component with constraints.
    */
    public int getCellX(FormLayoutConstraints constraints);

    /**
    * @return the span of a component with constraints.
    */
    public int getSpan(FormLayoutConstraints constraints);

    /**
    * @param value the cell x of a component.
    * @param constraints the constraints to update
    */
    public void setCellX(FormLayoutConstraints constraints,int value);

    /**
    * @param value the span of a component.
    * @param constraints the constraints to update
    */
    public void setSpan(FormLayoutConstraints constraints,int value);

    /**
    * @return the default size.
    */
    public int getDefaultSize();
}
