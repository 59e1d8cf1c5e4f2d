// Stand-in for LiteOrm (com.litesuits.orm), which no registry serves: what an insert does on a key conflict.
package com.litesuits.orm.db.model;

public enum ConflictAlgorithm {
    Replace
}
