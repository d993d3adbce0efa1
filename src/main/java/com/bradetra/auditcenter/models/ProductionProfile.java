/*
 * Empty class: it has no fields or methods, carries no data and is not Serializable.
 */
package com.bradetra.auditcenter.models;

public class ProductionProfile {
}
